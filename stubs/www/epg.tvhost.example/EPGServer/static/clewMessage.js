{"SydeVan": {
 "Version": "1.0",
 "AssortItem": {},
 "ClewMessages": [
  {"@id": 1, "@assort": "1", "@code": "1074", "Clew": "尊敬的用户，您好！登录失败！您的MAC地址是：%1，请记录并电话联系：%2", "Causation": "终端未获授权", "Resolvent": "联系客服开通"},
  {"@id": 2, "@assort": "1", "@code": "1075", "Clew": "尊敬的用户，您好！您的终端已被注册！您的MAC地址是：%1，请记录并电话联系：%2", "Causation": "终端已注册", "Resolvent": "联系客服处理"},
  {"@id": 3, "@assort": "0", "@code": "20021", "Clew": "400-000-0000", "Causation": "", "Resolvent": ""},
  {"@id": 4, "@assort": "2", "@code": "21018", "Clew": "没有可用的EPG服务器地址！", "Causation": "", "Resolvent": ""}
 ]
}}
