{
 "SydeVan": {
  "Version": "1.0",
  "MessageBoxs": [
   {
    "@id": 1,
    "@color": "#FFCC00",
    "Body": "欢迎收看，新片《风起时》即将上线。"
   },
   {
    "@id": 2,
    "@color": "",
    "Body": "《山河故人》每晚更新两集。"
   }
  ]
 }
}
