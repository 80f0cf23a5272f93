{"SydeVan":{"Version":"1.0","ChannelSorts":[
{"@id":1,"@name":"热门频道"},
{"@id":2,"@name":"地方频道"},
{"@id":3,"@name":"专题频道"}
]}}
